package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenroro.bigprint.R;

import java.io.ByteArrayOutputStream;

/**
 * Sharing to WeChat through its SDK. The app's WeChat id is the string resource wechat_app_id.
 */
public class WeChatHelper {

    public static WeChatHelper instance;

    public final IWXAPI api;

    /**
     * Synchronized so that two threads cannot build and register two helpers.
     */
    public static synchronized WeChatHelper getInstance() {
        if (instance == null) {
            instance = new WeChatHelper(AppContextHolder.getContext());
        }
        return instance;
    }

    public WeChatHelper(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        // The third argument tells the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Sends the image to a WeChat scene (SendMessageToWX.Req.WXSceneSession 0, WXSceneTimeline 1),
     * with a small thumbnail; false when there is no image or WeChat does not take it.
     */
    public boolean shareImage(Bitmap bitmap, int scene) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 px wide and keeps the aspect ratio: 1080 x 1920 gives 213 px high.
        // max(1, ...) keeps a very wide image at least 1 px high.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / bitmap.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        message.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unique only to the millisecond.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
