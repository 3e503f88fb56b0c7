/*
 * Lets callers ask a file filter for the extension it matches, written without the dot.
 */
package it.dao.util.filefilter;

public interface DaoFileFilterInterface {

    public String getExtension();
}
