/*
 * Checks that AdReporter records show, click and page events in UploadStore only once it has been
 * initialized. UploadStore is a shared singleton whose records list may already hold entries, so
 * each check compares against the size taken just before or reads only the last record.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;

import com.money.common.service.bean.ClickUploadBean;
import com.money.common.service.bean.PageEventUploadBean;
import com.money.common.service.bean.ShowUploadBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void recordsEventsOnlyAfterInit() {
        List<Object> records = UploadStore.getInstance().records;
        AdReporter reporter = new AdReporter();
        int before = records.size();
        // Before init the report is dropped, so the list size must not change.
        reporter.reportShow("home", "gdt", "ad1", 1, "third", "p1");
        assertEquals(before, records.size());

        reporter.init(RuntimeEnvironment.getApplication(), "app", "BigPrint", "key", false);
        reporter.reportShow("home", "gdt", "ad1", 1, "third", "p1");
        ShowUploadBean show = (ShowUploadBean) records.get(records.size() - 1);
        assertEquals("home", show.adScene);
        assertEquals("ad1", show.adId);
        assertEquals(1, show.adShowNum);

        reporter.reportClick("home", "gdt", "ad1", 1, "third", "p1");
        assertEquals(1, ((ClickUploadBean) records.get(records.size() - 1)).adClickNum);

        reporter.reportPageEvent("page", "page", "page_main");
        PageEventUploadBean page = (PageEventUploadBean) records.get(records.size() - 1);
        assertEquals("page", page.event);
        // The trailing arguments are key-value pairs: ("page", "page_main") becomes a JSON array
        // holding one object.
        assertEquals("[{\"page\":\"page_main\"}]", page.data);

        // An odd number of parameters is not a set of pairs: nothing is recorded.
        int size = records.size();
        reporter.reportPageEvent("page", "page");
        assertEquals(size, records.size());
    }
}
