/*
 * Concrete, non-abstract form of the model-backed BaseItem that adds nothing and passes its
 * arguments straight through, so a model can be wrapped without writing a dedicated subclass.
 */
package com.quaberix.flexcoder2.items.typed;

import android.content.Context;

import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.model.BaseItem;
import com.weltetor.core.AbstractPropertyHolder;

public class TypedItem <T extends AbstractPropertyHolder> extends BaseItem<T>{

    public TypedItem(T model, int id, PageContainer parent, Context ctx) {
        super(model, id, parent, ctx);
    }
}
