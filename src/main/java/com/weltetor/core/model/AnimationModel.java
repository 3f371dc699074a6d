/*
 * A property holder for animations whose four string @Property fields give the type, image data,
 * duration and repeat count, each with its starting value.
 */
package com.weltetor.core.model;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.property.Property;

public class AnimationModel extends AbstractPropertyHolder {

    /**
     * The type is chosen from Params, which holds None, 1 to 15 and Resources; it starts at 1.
     */
    @Property(Category = Property.CategoryType.Custom, Description = "Animation Type", XmlAttributeName = "Animation Type", Type= Property.PropertyType.combobox,
            Params = {"None", "1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","Resources"})
    public String animationType = "1" ;
    @Property(Category = Property.CategoryType.Custom,Description = "Images Data",XmlAttributeName = "Images Data", Type= Property.PropertyType.property)
    public String imagesData = "";
    /**
     * The XML attribute name is Duration, not the description text.
     */
    @Property(Category = Property.CategoryType.Custom,Description = "Animation Duration",XmlAttributeName = "Duration", Type= Property.PropertyType.property)
    public String duration = "1";
    @Property(Category = Property.CategoryType.Custom,Description = "Repeat Count",XmlAttributeName = "Repeat Count", Type= Property.PropertyType.property)
    public String repeatCount = "0";
}
