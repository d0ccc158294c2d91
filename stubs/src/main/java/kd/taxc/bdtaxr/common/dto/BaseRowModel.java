/* Stand-in for the maker's library: the base class of a spreadsheet row; its fields are the columns. */
package kd.taxc.bdtaxr.common.dto;

public class BaseRowModel {
}
