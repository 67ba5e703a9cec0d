/*
 * Names a field and carries a map from annotation type to annotation instance; equality and
 * hashing use both the name and that map. Descriptors come either from of(name), with no
 * annotations, or from a Builder that collects annotations and copies them on build.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public FieldDescriptor(String name, Map<Class<?>, Object> properties2) {
        this.name = name;
        this.properties = properties2;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        // Two descriptors are equal only when the names match and the maps hold the same entries;
        // the same name with one extra annotation compares unequal.
        if (!this.name.equals(other.name) || !this.properties.equals(other.properties)) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Combines the name's hash, multiplied by 31, with the map's hash, so equal descriptors
        // give equal hashes.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
        // Returns null when no annotation of that type was added.
        return (T) this.properties.get(annotationType);
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    public static final class Builder {
        public final String name;
        public Map<Class<?>, Object> properties = null;

        public Builder(String name2) {
            this.name = name2;
        }

        public <T extends Annotation> Builder addAnnotation(T annotation) {
            // The map is created on the first addAnnotation, so a builder given no annotations
            // builds with the empty map.
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // A second annotation of the same type replaces the first, since the key is its
            // annotation type.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }

        public FieldDescriptor build() {
            Map map;
            String str = this.name;
            if (this.properties == null) {
                map = Collections.emptyMap();
            } else {
                // Copying before wrapping means later addAnnotation calls on this builder do not
                // change a descriptor already built.
                map = Collections.unmodifiableMap(new HashMap(this.properties));
            }
            return new FieldDescriptor(str, (Map<Class<?>, Object>) map);
        }
    }
}
