package com.weltetor.core.model.chart;

/**
 * Base of the series models. A series carries the point label and tooltip popup settings of
 * its points.
 */
public class SeriesBase extends PointModel {
}
