package defaultpackage;

import com.google.android.gms.internal.firebase_ml.zzmm;
import com.google.android.gms.internal.firebase_ml.zznu;

/**
 * Describes the layout of a message type, read from an encoded info string and its objects.
 */
public final class ProtoMessageInfo implements MessageInfo {
    public final int flags;
    public final Object[] objects;
    public final String info;
    public final zznu messageType;

    public ProtoMessageInfo(zznu messageType, String info, Object[] objects) {
        this.messageType = messageType;
        this.info = info;
        this.objects = objects;
        char first = info.charAt(0);
        if (first < 0xD800) {
            flags = first;
        } else {
            // flags are spread over several chars, 13 bits each
            int result = first & 0x1FFF;
            int shift = 13;

            for (int i = 1; ; i++) {
                final char c = info.charAt(i);
                if (c >= 0xD800) {
                    result |= (c & 0x1FFF) << shift;
                    shift += 13;
                } else {
                    flags = result | (c << shift);
                    break;
                }
            }
        }

    }

    @Override
    public final int getSyntax() {
        // Bit value 1 of flags chooses between the two syntax constants.
        if ((flags & 1) == 1) {
            return zzmm.zzd.zzalh;
        }
        return zzmm.zzd.zzali;
    }

    @Override
    public final zznu getMessageType() {
        return messageType;
    }

    public final Object[] getObjects() {
        return objects;
    }

    @Override
    public final boolean isProto2() {
        // True when bit value 1 of flags is set, as in getSyntax.
        return (flags & 1) == 1;
    }

    public final String getInfo() {
        return info;
    }
}
