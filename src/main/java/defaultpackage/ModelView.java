package defaultpackage;

import com.zenroro.bigprint.image.model.ThumbnailBean;

import java.util.List;

/**
 * The view of the sample-face grid.
 */
public interface ModelView {
    void showThumbnails(List<ThumbnailBean> data);
}
