/*
 * Chooses the item class for a model by its runtime type: GpsModel gives PieChartView,
 * CartesianChartModel gives ChartItem, and LineChartModel gives BarChartView. Any other model
 * throws a RuntimeException. The checks run in that order, so a model that is an instance of more
 * than one of these types gets the first match. A null model fails every instanceof test and then
 * throws NullPointerException at model.toString().
 */
package com.quaberix.flexcoder2.items.model;

import android.content.Context;

import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.chart.BarChartView;
import com.quaberix.flexcoder2.items.chart.ChartItem;
import com.quaberix.flexcoder2.items.chart.PieChartView;
import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.model.chart.GpsModel;
import com.weltetor.core.model.chart.LineChartModel;

public class ItemFactory {
    public static com.quaberix.flexcoder2.items.BaseItem create(AbstractPropertyHolder model, PageContainer parent, int id, Context ctx){
        if(model instanceof GpsModel){
            return  new PieChartView((GpsModel) model,id,parent,ctx);
        }
        else if(model instanceof CartesianChartModel){
            return new ChartItem((CartesianChartModel)model,id,parent,ctx);
        }
        else if(model instanceof LineChartModel){
            return new BarChartView((LineChartModel)model,id,parent,ctx);
        }
        else{
            throw new RuntimeException("No Implementation exist for given model:" + model.toString());
        }
    }

}
