// Stand-in for datatransport's MetadataBackendRegistry (not in the build), which the library copy ContextProviderFactory builds: plain.
package unnamed;

import android.content.Context;

public class ContextComponent {
    public ContextComponent(Context context, ComponentConfig config) {
    }
}
