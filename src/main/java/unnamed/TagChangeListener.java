/*
 * Callback pair that receives lists of tags when tags are added or removed.
 */
package unnamed;

import java.util.List;

public interface TagChangeListener {
	
	public void notifyTagsAdded(List<String> tags);

	public void notifyTagsRemoved(List<String> tags);
	
}
