/*
 * A screen holding one Module; the editor reads it to pick that module's edit dialog.
 */
package com.lannoro.creator;

import com.lannoro.creator.entity.Module;

public interface AccessScreen {

	Module getModule();

	void setModule(Module module);
}
