/*
 * Collects per-class encoders and settings. createObjectEncoder then returns a DataEncoder that
 * writes objects through a JsonEncoderContext built from the two maps, the fallback encoder and
 * the null flag. Each class sits in at most one of the two maps, because registering it in one map
 * removes it from the other. The constructor preregisters String, Boolean and Date value encoders,
 * and the fallback defaults to failEncoding.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/***
 * 配置和创建 {@link DataEncoder} 实例。
 *
 * <p> 默认情况下，它以如下方式支持 {@link String}，{@link Boolean} 和 {@link Date} 类型:
 * <ul>
 *   <li>{@link String} - 编码为 JSON
 *   <li>{@link Boolean} - 作为 {@code true} / {@code false} 编码为 JSON
 *   <li>{@link Date} - 编码为 UTC 的 ISO-8601 格式
 * </ul>
 *
 * <p> 没有可用编码器的类型默认会抛出 {@link EncodingException}。
 *
 */
public final class JsonDataEncoderBuilder implements DataEncoderRegistry {

    /**
     * Default fallback; it always throws and never returns normally.
     */
    public static final ObjectEncoder<Object> objectEncoder = JsonDataEncoderBuilder::failEncoding;

    public static final ValueEncoder<String> stringEncoder =
            (value, valueEncoderContext) -> valueEncoderContext.add(value);

    public static final ValueEncoder<Boolean> booleanEncoder =
            (value, valueEncoderContext) -> valueEncoderContext.add(value);

    public static final DateEncoder DATE_ENCODER = new DateEncoder();


    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

    public ObjectEncoder<Object> fallbackEncoder = objectEncoder;
    public boolean ignoreNullValues = false;

    public JsonDataEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    /**
     * 默认的回退编码器：没有注册编码器的类型一律报错
     */
    public static void failEncoding(Object object, ObjectEncoderContext context) throws IOException {
        throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
    }

    @Override
    public DataEncoderRegistry registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        registerObjectEncoder(cls, objectEncoder);
        return this;
    }

    /**
     * 注册给定类的编码器
     */
    public <T> JsonDataEncoderBuilder registerObjectEncoder(Class<T> clazz, ObjectEncoder<? super T> objectEncoder) {
        objectEncoders.put(clazz, objectEncoder);
        valueEncoders.remove(clazz);
        return this;
    }

    /**
     * 注册给定类的编码器
     */
    public <T> JsonDataEncoderBuilder registerValueEncoder(Class<T> clazz, ValueEncoder<? super T> objectEncoder) {
        valueEncoders.put(clazz, objectEncoder);
        objectEncoders.remove(clazz);
        return this;
    }

    /**
     * @param shouldIgnoreNullValues 如果为 true，编码器将忽略空值并且不编码它们
     */
    public JsonDataEncoderBuilder setIgnoreNullValues(boolean shouldIgnoreNullValues) {
        this.ignoreNullValues = shouldIgnoreNullValues;
        return this;
    }

    /**
     * 允许自定义一系列配置
     */
    public JsonDataEncoderBuilder configure(Configurator configurator) {
        configurator.configure(this);
        return this;
    }

    /**
     * 使用当前注册的配置创建 {@link DataEncoder}。
     */
    public DataEncoder createObjectEncoder() {
        // The returned encoder reads the builder's maps, fallback and null flag each time encode
        // runs, so later changes to this builder also affect encoders created earlier.
        return new DataEncoder() {
            @Override
            public String encode(Object object) {
                StringWriter stringWriter = new StringWriter();
                try {
                    // Because the IOException is discarded, a failed encode returns whatever text
                    // was written before the failure, possibly empty.
                    encode(object, stringWriter);
                } catch (IOException exception) {
                    //discard
                }
                return stringWriter.toString();
            }

            @Override
            public void encode(Object object, Writer writer) throws IOException {
                JsonEncoderContext context = new JsonEncoderContext(writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                context.add(object, false);
                context.close();
            }
        };
    }

    public static final class DateEncoder implements ValueEncoder<Date> {

        /**
         * Writes milliseconds followed by a literal Z. The UTC zone set below makes that Z match
         * the printed time.
         */
        public static final DateFormat isoDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        static{
            isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder() {
        }

        @Override
        public void encode(Date value, ValueEncoderContext valueEncoderContext) throws IOException {
            valueEncoderContext.add(isoDateFormat.format(value));
        }
    }

}
