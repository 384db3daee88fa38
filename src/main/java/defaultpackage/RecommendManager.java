package defaultpackage;

import android.content.Context;

import com.zenroro.bigprint.bean.FaceScanBean;

/**
 * Remembers which functions the user has opened (by their flags: rejuvenation 4, animal prediction
 * 2048, matting 32768) and recommends one not opened yet.
 */
public class RecommendManager extends BaseItem<MainView> {
    private static final String KEY_USED = "used_function_flags";
    /**
     * Pairs of item id and use flag, in recommendation order.
     */
    private static final int[][] ITEM_FLAGS = {{1, 4}, {3, 2048}, {4, 32768}};

    public RecommendManager(Context context) {
        super(context);
    }

    public void recordFunctionUsed(int flag) {
        PrefsStore store = PrefsStore.getInstance();
        // OR keeps earlier flags: recording 4 and then 2048 stores 2052.
        store.putInt(KEY_USED, store.getInt(KEY_USED, 0) | flag);
    }

    /** The first function the user has not opened yet, or null when all have been opened. */
    public FaceScanBean getRecommendBean() {
        int used = PrefsStore.getInstance().getInt(KEY_USED, 0);
        for (int[] itemFlag : ITEM_FLAGS) {
            // The flags must be distinct single bits, or one use would mark another as opened.
            if ((used & itemFlag[1]) == 0) {
                return ItemRepository.getInstance().getItem(itemFlag[0]);
            }
        }
        return null;
    }
}
