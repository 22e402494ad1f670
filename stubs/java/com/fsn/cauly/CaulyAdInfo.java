// Stands in for the Cauly SDK's CaulyAdInfo (ad request settings; none are used).
package com.fsn.cauly;

public class CaulyAdInfo {
}
