package com.calvavo;

import com.calvavo.model.Message;

/**
 * an entry that is data of a target that will be displayed in a list control  
 *
 */
public final class Share2ChatEntry {
    /**
     * Package-private, so entries are built only inside this package. Fields default to an empty
     * target and P2P until they are filled.
     */
    Share2ChatEntry(){
    }
    
    public int type = 0;
    public String targetId = "";
    public String targetName = "";   
    public Message.Type share2ChatType = Message.Type.COMMON_P2P;        
}
