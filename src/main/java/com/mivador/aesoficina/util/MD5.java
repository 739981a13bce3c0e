package com.mivador.aesoficina.util;

/** Named by LoginActivity as a field type only; it holds nothing. */
public class MD5 {
}
