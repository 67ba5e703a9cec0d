// Stand-in for the class factory interface that the library copy UnsupportedClassFactory implements.
package unnamed;

public interface ClassFactory {
    boolean supports(Class<?> clazz);

    ClassInstance create(Class<?> clazz);
}
