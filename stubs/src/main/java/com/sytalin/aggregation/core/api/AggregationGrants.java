// Stand-in for the host application's aggregation grants.
package com.sytalin.aggregation.core.api;

public class AggregationGrants
{
  public static final String cAggregation = "aggregation";
  public static final String cUpdate = "update";
}
