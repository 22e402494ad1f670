// Stands in for the Cauly SDK's CaulyAdInfoBuilder.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {

    public CaulyAdInfoBuilder(String appCode) { }

    public CaulyAdInfo build() { return new CaulyAdInfo(); }
}
