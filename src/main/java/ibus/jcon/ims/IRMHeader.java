/*
 * Describes the request header as named binary and string fields in a fixed order.
 * IMSCommunication fills these fields by name and writes the header's bytes before each input
 * segment and for each ACK or NAK.
 */
package ibus.jcon.ims;

import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaBinary;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.CommareaStruct;

public class IRMHeader extends CommareaObject {


    /**
     * The field names here must match the names IMSCommunication looks up with get.
     */
    protected Commarea createCommarea() {
        Commarea commarea;

        // The widths sum to 84 bytes. initHeader writes the header length into LLLL and four less
        // into LL, and sendHeader resets LLLL to that length plus what follows. With 84, a
        // 100-byte input gives 84 + 100 + 8 = 192, where 8 covers the segment's length prefix and
        // trailer, and an ACK gives 84.
        commarea = (new CommareaStruct.Spec("IRMHeader",
                                            new Commarea.Spec[]{
                                                new CommareaBinary.Spec("LLLL", 4),
                                                new CommareaBinary.Spec("LL", 2),
                                                new CommareaBinary.Spec("ZZ", 2),
                                                new CommareaString.Spec("IDENTIFIER", 8),

                                                new CommareaBinary.Spec("EXTRA", 4),
                                                new CommareaBinary.Spec("RESV", 4),
                                                new CommareaString.Spec("CLIENT_ID", 8),
                                                new CommareaBinary.Spec("MFS_MODE", 1),
                                                new CommareaBinary.Spec("COMMIT_MODE", 1),
                                                new CommareaBinary.Spec("SYNC_LEVEL", 1),

                                                new CommareaString.Spec("NAD", 1),
                                                new CommareaString.Spec("TXN_CODE", 8),
                                                new CommareaString.Spec("DATASTORE_ID", 8),
                                                new CommareaString.Spec("LTERM_NAME", 8),
                                                new CommareaString.Spec("RACF_ID", 8),

                                                new CommareaString.Spec("RACF_GROUP", 8),
                                                new CommareaString.Spec("PASSWORD", 8)}
                                            )).create();
        return commarea;
    }


}
