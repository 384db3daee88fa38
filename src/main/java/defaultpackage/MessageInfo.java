package defaultpackage;

import com.google.android.gms.internal.firebase_ml.zznu;

/**
 * Describes a protobuf message type: its syntax and default instance.
 */
public interface MessageInfo {

    int getSyntax();

    zznu getMessageType();

    boolean isProto2();
}
