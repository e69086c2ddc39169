/*
 * Empty serializable type; its class alone is the signal, carrying no data.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class RefreshPorTalUiEvent implements Serializable {

}
