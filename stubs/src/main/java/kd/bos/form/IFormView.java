/* Stand-in for the host platform: a form's view; here only handed on to the permission look-up. */
package kd.bos.form;

public interface IFormView {
}
