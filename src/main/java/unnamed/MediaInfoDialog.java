/*
 * Shows a media file's name, size, date taken and path in a dialog with an OK button. Chained
 * setters store the values, createView inflates dialog_media_info and finds the text views, and
 * onViewCreated copies the stored values into those views. The setters must therefore be called
 * before onViewCreated runs, because later calls do not update the shown text. Tapping OK
 * dismisses the dialog, and isCancelable returns true.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import securitylock.fingerlock.R;

public class MediaInfoDialog extends  BaseDialog implements View.OnClickListener {
    public TextView fileNameText;
    public TextView sizeText;
    public TextView dateTakenText;
    public TextView pathText;
    public String fileName;
    public String size;
    public String dateTaken;
    public String path;

    public MediaInfoDialog(Context context) {
        super(context);
    }

    public MediaInfoDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Takes a file path, not a size: StorageUtils reads and formats that File's size at the moment
     * of the call.
     */
    public MediaInfoDialog setFileSize(String fileSize) {
        this.size = StorageUtils.formatFileSize(new File(fileSize));
        return this;
    }

    public MediaInfoDialog setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
        return this;
    }

    public MediaInfoDialog setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    public View createView() {
        try {
            View view = View.inflate(getContext(), R.layout.dialog_media_info, null);
            fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
            sizeText = (TextView) view.findViewById(R.id.tv_file_size);
            dateTakenText = (TextView) view.findViewById(R.id.tv_file_date_taken);
            pathText = (TextView) view.findViewById(R.id.tv_file_path);
            view.findViewById(R.id.tv_ok).setOnClickListener(this);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onViewCreated() {
        populateViews();
    }

    public final void populateViews() {
        // An exception, such as from views that createView left null, is printed and leaves the
        // remaining fields unset.
        try {
            fileNameText.setText(fileName);
            sizeText.setText(size);
            dateTakenText.setText(dateTaken);
            pathText.setText(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
