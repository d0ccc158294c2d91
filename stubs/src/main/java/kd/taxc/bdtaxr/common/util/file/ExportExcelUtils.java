/* Stand-in for the maker's library: writes rows to a one-sheet .xlsx file (Apache POI), a column per field of the row class. */
package kd.taxc.bdtaxr.common.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import kd.taxc.bdtaxr.common.dto.BaseRowModel;

public final class ExportExcelUtils {

    private ExportExcelUtils() {
    }

    /**
     * A header row of the field names, then one row per bean; numbers as numeric cells. Gives the
     * temporary file, or null when there are no rows. The two unnamed arguments are not used here.
     */
    public static File exportExcelWithSheet(Object unused, Object unused2, List<? extends BaseRowModel> data,
            Class<?> rowClass) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<Field> fields = new ArrayList<>();
        for (Field field : rowClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(rowClass.getSimpleName());
            Row header = sheet.createRow(0);
            for (int c = 0; c < fields.size(); c++) {
                header.createCell(c).setCellValue(fields.get(c).getName());
            }
            for (int r = 0; r < data.size(); r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < fields.size(); c++) {
                    write(row.createCell(c), fields.get(c).get(data.get(r)));
                }
            }
            File file = File.createTempFile("export", ".xlsx");
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            return file;
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static void write(Cell cell, Object value) {
        if (value instanceof BigDecimal || value instanceof Double || value instanceof Long || value instanceof Integer) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            cell.setCellValue((Date) value);
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
    }
}
