/*
 * Turns a list of File objects into rows for an AdapterView. Each file row shows a type icon and a
 * size with a unit, and each folder row shows a count of its entries. Each row's check state is
 * kept in checkedStates, a boolean array indexed by position that must match the length of files.
 * The constructor and setFiles both rebuild this array, so replacing the list clears every
 * selection. getView binds a new or recycled row through a FileViewHolder stored as the view's
 * tag, and attaches new click and check listeners that carry the row's position.
 */
package com.qiyukf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private Context context;

    private List<File> files;

    /**
     * The filter, the recursive flag and filterValue are passed unchanged to
     * FileListUtil.listFiles when a folder's entries are counted; the adapter does not apply them
     * to the files list itself.
     */
    private FileFilter fileFilter;

    /**
     * When false, the check box is hidden on every row, including plain files.
     */
    private boolean checkable;

    private boolean recursive;

    private long filterValue;

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; one instance
     * is created per inflated row.
     */
    protected class FileViewHolder {
        private ImageView iconView;
        private RelativeLayout itemRoot;
        CheckBox checkBox;
        private TextView nameView;
        private TextView detailView;

        public FileViewHolder(View view) {
            this.iconView = (ImageView) view.findViewById(R.id.ysf_iv_type);
            this.itemRoot = (RelativeLayout) view.findViewById(R.id.ysf_layout_item_root);
            this.checkBox = (CheckBox) view.findViewById(R.id.ysf_cb_choose);
            this.nameView = (TextView) view.findViewById(R.id.ysf_tv_name);
            this.detailView = (TextView) view.findViewById(R.id.ysf_tv_detail);
        }
    }

    ItemClickListener itemClickListener;
    
    /**
     * Check state per position, where index i belongs to files.get(i); it is replaced with an
     * all-false array whenever the list is replaced.
     */
    boolean[] checkedStates;
    public FileListAdapter(List<File> dataList, Context context, FileFilter fileFilter,
                           boolean checkable, boolean recursive, long filterValue) {
        this.files = dataList;
        this.context = context;
        this.fileFilter = fileFilter;
        this.checkable = checkable;
        this.recursive = recursive;
        this.filterValue = filterValue;
        // New Java boolean arrays start all false, so every row begins unchecked; dataList must be
        // non-null here.
        checkedStates = new boolean[dataList.size()];
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs refer to places in the list, not to particular
        // files.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FileViewHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its holder is
        // attached as the tag for later reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.ysf_file_list_item,null);
            holder = new FileViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FileViewHolder) view.getTag();
        }
        final File file = files.get(position);
        if (file.isFile()) {
            holder.nameView.setText(file.getName());
            int iconResId = FileIconUtil.getIconResId(file.getName(), false);
            holder.iconView.setImageResource(iconResId);
            // human-readable size using 1024-based units
            long length = file.length();
            String fileSize;
            // A length of zero, which File.length also returns for a missing file, shows a bare
            // "0" with no unit.
            if (length <= 0) {
                fileSize = "0";
            } else {
                String[] units = {"B", "KB", "MB", "GB", "TB"};
                // digitGroups is floor(log base 1024 of length). For example, 5,000,000 bytes
                // gives 6.70 / 3.01 ≈ 2.23, so 2 ("MB"), and 5,000,000 / 1024² ≈ 4.77, which the
                // "#" pattern rounds to "5", giving "5 MB".
                int digitGroups = (int) (Math.log10(length) / Math.log10(1024));
                fileSize = new DecimalFormat("#").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
            holder.detailView.setText(context.getString(R.string.ysf_file_FileSize
                    , fileSize));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageResource(R.drawable.ysf_file_folder_style_new);
            holder.nameView.setText(file.getName());
            // The folder is listed again on every bind just to count its entries, with the same
            // filter settings the adapter was built with.
            List<File> subFiles = FileListUtil.listFiles(file.getAbsolutePath(), fileFilter, recursive, filterValue);
            holder.detailView.setText(context.getString(R.string.ysf_file_LItem,String.valueOf(subFiles.size())));
            holder.checkBox.setVisibility(View.GONE);
        }

        // This overrides the VISIBLE set above for files, so a non-checkable adapter never shows a
        // check box.
        if (!checkable) {
            holder.checkBox.setVisibility(View.GONE);
        }

        // New listeners are created on each bind, so a recycled row acts on its current file and
        // position rather than the ones it first showed.
        holder.itemRoot.setOnClickListener(new ItemRootClickListener(FileListAdapter.this, file, holder, position));

        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));

        // Detaching the listener first stops setChecked from firing the listener left on a
        // recycled view, which still carries the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates[position]);
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(FileListAdapter.this, position));
        return view;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFiles(List<File> files) {
        this.files = files;
        // Selections are not carried over to the new list; every row starts unchecked.
        checkedStates = new boolean[files.size()];
    }

    public void setAllChecked(boolean checked) {
        for (int i = 0; i< checkedStates.length; i++) {
            checkedStates[i] = checked;
        }
        // The redraw calls getView for the visible rows, which is what moves the new states into
        // their check boxes.
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void click(int position);
    }
}
