/*
 * Shows a local-file picker as a ListView, mixing group title rows with folder and file rows. The
 * checked and imported state lives on the LocalBookItem beans themselves, and each change that
 * finds its target ends with notifyDataSetChanged so that getView rebinds the rows.
 * getItemViewType decides for each position whether a title is drawn (0), a folder or file row is
 * drawn (1), or a title is collapsed to an empty view (2). The dividers on a file row depend on
 * the type of the row after it.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormedex.bean.LocalBookItem;
import com.ishugui.R;

import app.format.SizeFormatter;

import java.util.ArrayList;

public class LocalFileAdapter extends BaseAdapter {

    /**
     * The adapter's own list, never reassigned after construction. getBeans returns this same
     * instance.
     */
    private ArrayList<LocalBookItem> beans;

    private Context context;

    public LocalFileAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's list, so later additions or removals on the argument
     * list don't reach the adapter. A null argument simply clears it.
     */
    public void setBeans(ArrayList<LocalBookItem> beans) {
        this.beans.clear();
        if (beans != null) {
            this.beans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public ArrayList<LocalBookItem> getBeans() {
        return beans;
    }

    /**
     * Skips title rows and items that report themselves as not selectable. The result is a new
     * list that holds the same bean objects.
     */
    public ArrayList<LocalBookItem> getSelectableBeans() {
        ArrayList<LocalBookItem> selectableBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            LocalBookItem item = beans.get(i);
            if (!item.isTitle && item.isSelectable()) {
                selectableBeans.add(item);
            }
        }
        return selectableBeans;
    }

    /**
     * Matches by fileName and ignores title rows. The break right after remove stops iterating the
     * list it just changed, and it removes at most one row per given item. If two rows share a
     * name, only the first is removed.
     */
    public void removeBeans(ArrayList<LocalBookItem> beans) {
        for (LocalBookItem item : beans) {
            for (LocalBookItem item2 : this.beans) {
                if (!item2.isTitle && item2.fileName.equals(item.fileName)) {
                    this.beans.remove(item2);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checks every file row that is not yet imported and returns how many it touched, counting
     * rows that were already checked. Folders, titles and imported files are left as they are.
     */
    public int selectAll() {
        int num = 0;
        for (LocalBookItem item : beans) {
            if (item.isFileItem() && !item.isImported) {
                item.isChecked = true;
                num++;
            }
        }
        notifyDataSetChanged();
        return num;
    }

    /**
     * Uses the same filter as selectAll, so imported files keep their checked state.
     */
    public void deselectAll() {
        for (LocalBookItem item : beans) {
            if (item.isFileItem() && !item.isImported) {
                item.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }


    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * A position past the end gives null instead of throwing.
     */
    public LocalBookItem getBean(int position) {
        return position < beans.size() ? beans.get(position) : null;
    }

    /**
     * Matches by filePath with TextUtils.equals, so two null paths count as equal. Only the first
     * match changes, and the list refreshes only if a match is found; checkBean and lockBean work
     * the same way.
     */
    public void uncheckBean(LocalBookItem bean) {
        for (LocalBookItem item : beans) {
            if (TextUtils.equals(item.filePath, bean.filePath)) {
                item.isChecked = false;
                LocalFileAdapter.this.notifyDataSetChanged();
                break;
            }
        }
    }

    public void checkBean(LocalBookItem bean) {
        for (LocalBookItem item : beans) {
            if (TextUtils.equals(item.filePath, bean.filePath)) {
                item.isChecked = true;
                LocalFileAdapter.this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Marking a file imported hides its checkbox and shows the imported label on the next bind. It
     * also removes the file from what selectAll and deselectAll touch.
     */
    public void lockBean(LocalBookItem bean) {
        for (LocalBookItem item : beans) {
            if (TextUtils.equals(item.filePath, bean.filePath)) {
                item.isImported = true;
                LocalFileAdapter.this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses the position as the id, so ids change whenever setBeans or removeBeans shifts the rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There are three types: 0 is a drawn title, 1 is a folder or file row, and 2 is a title
     * collapsed to an empty view.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A title is collapsed when it is the last row, or when the next row is another title or
        // has a different groupName, meaning its group has no rows. Example: [title A, title B,
        // file in B] gives the types 2, 0, 1.
        if (beans.get(position).isTitle) {
            if (position == beans.size() - 1) {
                return 2;
            }
            if (position < beans.size() - 1 && (beans.get(position + 1).isTitle
                    || !beans.get(position + 1).groupName.equals(beans.get(position).groupName))) {
                return 2;
            }
            return 0;

        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView depends on ListView passing back only views of the same type, which
        // getViewTypeCount makes possible by declaring all three types.
        if (getItemViewType(position) == 0) {
            LocalTitleHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_local_title, null);
                holder = new LocalTitleHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LocalTitleHolder) convertView.getTag();
            }
            bindTitleItem(beans.get(position), holder);
        } else if (getItemViewType(position) == 1) {
            LocalUploadHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_upload, null);
                holder = new LocalUploadHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LocalUploadHolder) convertView.getTag();
            }
            bindUploadItem(beans.get(position), holder, position);
        } else {
            // A collapsed title gets a new, empty View with no tag, which ListView keeps with type
            // 2 so it is never bound as a title or file row.
            convertView = new View(context);
        }
        return convertView;

    }

    /**
     * fileType 0 is shown as a folder, with the arrow, folder icon and folderInfo, and no
     * checkbox. Other types show a label (TXT for 2, EPUB for 1, otherwise the typeName text on
     * the EPUB background), the formatted size, and either the checkbox or the imported label.
     */
    public void bindUploadItem(LocalBookItem item, LocalUploadHolder holder, int position) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.fileName)) {
                holder.titleText.setText(item.fileName);
            } else {
                holder.titleText.setText("");
            }
            if (item.fileType == 0) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.shortLine.setVisibility(View.VISIBLE);
                holder.longLine.setVisibility(View.INVISIBLE);
                holder.typeIcon.setText("");
                holder.typeIcon.setBackgroundResource(R.drawable.shelf_upload_filedir_icon);
                holder.numText.setText(item.folderInfo);
                holder.checkBox.setVisibility(View.GONE);
                holder.importedText.setVisibility(View.GONE);
            } else {
                holder.shortLine.setVisibility(View.INVISIBLE);
                holder.longLine.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                if (item.fileType == 2) {
                    holder.typeIcon.setBackgroundResource(R.drawable.shape_hw_book_type_txt);
                    holder.typeIcon.setText("TXT");
                } else if (item.fileType == 1) {
                    holder.typeIcon.setBackgroundResource(R.drawable.shape_hw_book_type_epub);
                    holder.typeIcon.setText("EPUB");
                } else {
                    holder.typeIcon.setBackgroundResource(R.drawable.shape_hw_book_type_epub);
                    holder.typeIcon.setText(LocalBookItem.typeName(item.fileType));
                }
                String size = SizeFormatter.formatSize(item.fileSize);
                holder.numText.setText(String.valueOf(size));
                if (item.isImported) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.importedText.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.importedText.setVisibility(View.GONE);
                    holder.checkBox.setChecked(item.isChecked);
                }
            }

        }
        // Sets the final state of the dividers from the next row: both are hidden before a drawn
        // title and shown otherwise.
        if (position < beans.size() - 1 && getItemViewType(position + 1) == 0) {
            holder.shortLine.setVisibility(View.INVISIBLE);
            holder.longLine.setVisibility(View.INVISIBLE);
        } else {
            holder.shortLine.setVisibility(View.VISIBLE);
            holder.longLine.setVisibility(View.VISIBLE);
        }

        // The last row never draws dividers.
        if (position == beans.size() - 1) {
            holder.shortLine.setVisibility(View.INVISIBLE);
            holder.longLine.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * A folder group gets a fixed folder label. Other groups use groupTitle when sortType is 2 and
     * groupName otherwise.
     */
    private void  bindTitleItem(LocalBookItem bean, LocalTitleHolder holder) {

        String title = "";
        if (bean.fileType == 0) {
            title = "文件夹";
        } else {
            if (bean.sortType == 2) {
                title = bean.groupTitle;
            } else {
                title = bean.groupName;
            }
        }
        holder.titleView.setText(title);
    }



    /**
     * Holds a row's child views; getView stores it in the row's tag.
     */
    public static class LocalUploadHolder {
        private TextView titleText;
        private TextView numText;
        private TextView typeIcon;
        private CheckBox checkBox;
        private TextView importedText;
        private View longLine;
        private View shortLine;
        private View rightIcon;

        public LocalUploadHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.textview_upload_title);
            numText = (TextView) view.findViewById(R.id.textview_upload_num);
            typeIcon = (TextView) view.findViewById(R.id.imageview_upload_file_img);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox_uploadfile_file);
            importedText = (TextView) view.findViewById(R.id.textview_imported);
            longLine = view.findViewById(R.id.line_long);
            shortLine = view.findViewById(R.id.line_short);
            rightIcon = view.findViewById(R.id.file_right_icon);
        }
    }

    public static class LocalTitleHolder {
        private TextView titleView;

        LocalTitleHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.local_title);
        }
    }

}
