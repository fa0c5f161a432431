/*
 * A screen holding one Item; the editor reads it to pick that item's edit dialog.
 */
package com.lannoro.creator;

import com.lannoro.creator.entity.Item;

public interface AccessDetailScreen {

	Item getItem();

	void setItem(Item item);
}
