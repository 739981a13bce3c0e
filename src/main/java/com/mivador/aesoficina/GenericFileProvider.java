/*
 * Empty FileProvider subclass; all behavior comes from androidx FileProvider.
 */
package com.mivador.aesoficina;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
