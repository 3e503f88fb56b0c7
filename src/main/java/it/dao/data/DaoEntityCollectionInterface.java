/*
 * Declares generic indexed access and item creation for entity collections.
 */
package it.dao.data;

public interface DaoEntityCollectionInterface {
	public <T> T Item(int index);

	public <T> T AddItem();
}
