/*
 * Tablet entry point; it inherits ConnectionStatusActivity unchanged.
 */
package com.zenberel.comfocontrol.ui.connectionstatus

class ConnectionStatusActivityTablet : ConnectionStatusActivity()
