package com.weltetor.typeref;

import com.weltetor.core2.ModelLoader;
import com.weltetor.core2.TableModel;

import org.w3c.dom.Node;

/**
 * Resolves a {@link TableModel} from a {@link TypeRegistry} by its type id.
 * Only the type id is read from the source node; nothing is written.
 */
public class RegistryTableLink implements ModelLoader {
	/**
	 * Stays 0 until read or setModel sets it.
	 */
	private int typeId;
	TypeRegistry registry;

	@Override
	public TableModel getModel() {
		return resolveTable();
	}

	public RegistryTableLink(TypeRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void setModel(TableModel model) {
		// A null model stores -1, and that value is what later resolveTable calls pass on.
		if (model == null) {
			typeId = -1;
			return;
		}
		if (!(model instanceof TypedTable)) {
			throw new RuntimeException("You cannot set type of :" + (model == null ? "null" : model.getClass().getSimpleName())
					+ " to " + this.getClass().getSimpleName());
		}
		// The table id of a TypedTable serves as its type id.
		typeId = model.getTableId();
	}

	@Override
	public void setSource(String text) {
		// not used here.
	}

	/**
	 * Looked up fresh on every call, so the result follows the registry's current state.
	 */
	public TypedTable resolveTable() {
		return registry.getType(typeId);
	}

	@Override
	public void write(Node destinationNode) {
		// nothing to write.
	}

	@Override
	public void read(Node source) {
		// Throws NullPointerException when the Id attribute is missing and NumberFormatException
		// when it is not an integer.
		typeId = Integer.parseInt(source.getAttributes().getNamedItem("Id").getNodeValue());
	}

}
