/*
 * Receives a list of BaseItem objects through addItems.
 */
package defaultpackage;

import java.util.List;

public interface PluginHost {
    void addItems(List<BaseItem> items);
}
