/*
 * Two-value enum that marks a value as either a single date or a period.
 */
package com.belvodex.eis.work;

import com.belvodex.ipb.base.annotations.CanInvoke;

@CanInvoke
public enum DateType {
    DATE,
    PERIOD
}
