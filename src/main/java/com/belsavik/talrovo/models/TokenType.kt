/*
 * Token kinds, each carrying its scheme name as the type string.
 */
package com.belsavik.talrovo.models

enum class TokenType(val type: String) {
    BEARER("Bearer"),
    JWE("JWE"),
}
