package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheet dialogs; subclasses give the theme and the view.
 */
public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
}
