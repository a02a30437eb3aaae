/*
 * Chat pattern handler that, on a match, sets the message's sender name to Unknown and always
 * returns true.
 */
package unnamed;

import java.util.regex.Pattern;

class UnknownNameMatcher
extends PatternHandler2 {
    UnknownNameMatcher(Pattern pattern) {
        super(pattern);
    }

    @Override
    public boolean appendMatch(String text, ChatMessage chatMessage) {
        chatMessage.setSenderName("Unknown");
        return true;
    }
}
