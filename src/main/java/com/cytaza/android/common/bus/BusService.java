/*
 * Empty interface with no methods, used only as a type.
 */
package com.cytaza.android.common.bus;

public interface BusService {
}
