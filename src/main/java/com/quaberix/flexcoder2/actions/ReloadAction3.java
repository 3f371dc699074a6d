package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;

public class ReloadAction3 extends Action
{

    public ReloadAction3(Context context)
    {
        super(context, closeMenu);
    }

    @Override
    public String perform()
    {
        // There is no try here, so a null instance or a failure reaches the caller.
        DynamicActivity.instance.getPageManager().hideMenus();

        return super.perform();
    }


}
