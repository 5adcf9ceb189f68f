/*
 * Builds a TableLayout of province cells for one TableType. It walks the fixed province list in
 * order, keeps those whose pinyin initial falls in the type's letter range and lays them eight to
 * a row. The ALL table adds one more cell for plates without a province. The callback, dialog and
 * check box are set separately and read only when a cell is tapped, so they may be set after the
 * tables are built.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * Makes the tables of the plate province picker: one cell per province abbreviation, grouped by
 * the initial of the province's pinyin. A tapped cell hands its abbreviation to the callback,
 * closes the picker dialog and unchecks the picker's check box (each where set).
 */
public class TableProducer {

    /**
     * Receives the tapped cell's text, which is either a province abbreviation or SPECIAL_PLATE.
     */
    public interface TableCallback {
        void setPlateProvince(String string);
    }

    /**
     * Cells per row. The 31 provinces in the ALL table give counts 0 to 30, so rows open at 0, 8,
     * 16 and 24; the fourth row holds 7 provinces plus the special cell.
     */
    private static final int COLUMNS = 8;

    /**
     * Each abbreviation with the initial of its province's pinyin, in the usual order of plates.
     */
    private static final String[][] PROVINCES = {
            {"京", "B"}, {"津", "T"}, {"沪", "S"}, {"渝", "C"}, {"冀", "H"}, {"豫", "H"}, {"云", "Y"},
            {"辽", "L"}, {"黑", "H"}, {"湘", "H"}, {"皖", "A"}, {"鲁", "S"}, {"新", "X"}, {"苏", "J"},
            {"浙", "Z"}, {"赣", "J"}, {"鄂", "H"}, {"桂", "G"}, {"甘", "G"}, {"晋", "S"}, {"蒙", "N"},
            {"陕", "S"}, {"吉", "J"}, {"闽", "F"}, {"贵", "G"}, {"粤", "G"}, {"青", "Q"}, {"藏", "X"},
            {"川", "S"}, {"宁", "N"}, {"琼", "H"}};

    /**
     * The cell for a plate without a province prefix (armed police, embassy, ...), typed whole;
     * in the ALL table only.
     */
    public static final String SPECIAL_PLATE = "其他";

    /**
     * These three may each stay null; a tap skips whatever is not set.
     */
    private TableCallback mCallback;
    private EditCarSelectPlateDialog mDialog;
    private CheckBox mCheckBox;

    /**
     * The abbreviations of the normal plate prefixes, one after another.
     */
    public static String getCarNumCityStr() {
        // Gives the 31 abbreviations in PROVINCES order, starting 京津沪, without SPECIAL_PLATE.
        StringBuilder cities = new StringBuilder();
        for (String[] province : PROVINCES) {
            cities.append(province[0]);
        }
        return cities.toString();
    }

    /**
     * Each call makes a new table whose cells all report to this producer's current callback,
     * dialog and check box.
     */
    public TableLayout MakeOneTable(Activity activity, TableType type) {
        TableLayout table = new TableLayout(activity);
        // Stretching every column makes the cells share the width evenly.
        table.setStretchAllColumns(true);
        TableRow row = null;
        int count = 0;
        for (String[] province : PROVINCES) {
            if (inTable(province[1].charAt(0), type)) {
                // A new row opens when count is 0, 8, 16 and so on, so row is set before the first
                // addView. For AToH, 14 provinces match: 京 through 闽 fill one row of 8, and 贵, 粤
                // and 琼 end a second row of 6. The order follows the list, not the alphabet.
                if (count % COLUMNS == 0) {
                    row = new TableRow(activity);
                    table.addView(row);
                }
                row.addView(makeCell(activity, province[0]));
                count++;
            }
        }
        if (type == TableType.ALL) {
            // If the province count ended exactly on a row boundary, the special cell would open a
            // row of its own. With 31 it joins the fourth row.
            if (count % COLUMNS == 0) {
                row = new TableRow(activity);
                table.addView(row);
            }
            row.addView(makeCell(activity, SPECIAL_PLATE));
        }
        return table;
    }

    /**
     * Only the first character of the initial is compared. The ranges are inclusive and cover A to
     * Z without overlap, so each province lands in exactly one letter table; there are 14 in AToH,
     * 6 in IToP and 11 in QToZ.
     */
    private static boolean inTable(char initial, TableType type) {
        switch (type) {
            case AToH:
                return initial >= 'A' && initial <= 'H';
            case IToP:
                return initial >= 'I' && initial <= 'P';
            case QToZ:
                return initial >= 'Q' && initial <= 'Z';
            default:
                return true;
        }
    }

    private TextView makeCell(Activity activity, final String text) {
        TextView cell = new TextView(activity);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(R.drawable.plate_province_cell_bg);
        // Read from resources for each cell, so the padding follows the screen density.
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.plate_province_cell_padding);
        cell.setPadding(padding, padding, padding, padding);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: hand over the text, then close the dialog, then uncheck the box.
                // The callback sees the value before the picker goes away.
                if (mCallback != null) {
                    mCallback.setPlateProvince(text);
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (mCheckBox != null) {
                    mCheckBox.setChecked(false);
                }
            }
        });
        return cell;
    }

    public void setCallBack(TableCallback callback) {
        mCallback = callback;
    }

    public void setDialog(EditCarSelectPlateDialog dialog) {
        mDialog = dialog;
    }

    public void setCheckBox(CheckBox checkBox) {
        mCheckBox = checkBox;
    }
}
