/*
 * Tells whether a text is exactly one of the room's expressions, in any of the forms a message
 * writes it in.
 */
package com.baijiayun.livebase.utils;

import com.baijiayun.livebase.models.LPExpressionModel;

import java.util.List;

/**
 * Knows the room's chat expressions, by the forms a message writes them in.
 */
public class LPChatMessageParser {
    private final List<LPExpressionModel> expressions;

    /**
     * The list is kept as given, not copied.
     */
    public LPChatMessageParser(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    public boolean isExpression(String text) {
        for (LPExpressionModel expression : expressions) {
            // Only the whole text matches: with the name smile, "[smile]" is true but "hi [smile]"
            // is false.
            if (("[" + expression.name + "]").equals(text) || ("[" + expression.key + "]").equals(text)
                    || ("[" + expression.nameEn + "]").equals(text)) {
                return true;
            }
        }
        return false;
    }
}
