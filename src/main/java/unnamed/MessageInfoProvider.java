/*
 * Supplies message info for message classes that extend zzkd and rejects every other class.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkd;

public final class MessageInfoProvider implements MessageInfoFactory {
    public static final MessageInfoProvider INSTANCE = new MessageInfoProvider();

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        // A class outside zzkd throws IllegalArgumentException naming that class; isSupported
        // applies the same check.
        if (!zzkd.class.isAssignableFrom(messageType)) {
            String typeName = messageType.getName();
            throw new IllegalArgumentException(typeName.length() != 0 ? "Unsupported message type: ".concat(typeName) : new String("Unsupported message type: "));
        } else {
            try {
                // The result is whatever zzl(3, null, null) returns, cast to MessageInfo, on the
                // zzkd looked up for this class. Any failure, including a failed cast, is rethrown
                // as a RuntimeException naming the class.
                return (MessageInfo) zzkd.OOooooo(messageType.asSubclass(zzkd.class)).zzl(3, null, null);
            } catch (Exception e) {
                String typeName = messageType.getName();
                throw new RuntimeException(typeName.length() != 0 ? "Unable to get message info for ".concat(typeName) : new String("Unable to get message info for "), e);
            }
        }
    }

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return zzkd.class.isAssignableFrom(messageType);
    }

    public static MessageInfoProvider getInstance() {
        return INSTANCE;
    }
}
