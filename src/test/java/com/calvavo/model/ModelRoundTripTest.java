/*
 * Checks that protobuf model messages come back unchanged after a write and a parse. A Message
 * with nested image metadata and a place is compared with its parsed copy. A Puzzle is then built
 * from hand-encoded wire bytes, carried inside a Message, and written again to compare bytes.
 */
package com.calvavo.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.google.protobuf.CodedOutputStream;

public class ModelRoundTripTest {

    private static byte[] write(com.google.protobuf.Message m) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.writeTo(out);
        return out.toByteArray();
    }

    @Test
    public void messageAndPuzzleSurviveTheWireThroughTheirDescriptors() throws Exception {
        Message message = Message.newBuilder()
                .setUserId("u1")
                .setText("hello")
                .setImage(FileMeta.newBuilder().setMD5("abc").setLength(42))
                .setPoi(PuzzlePoi.newBuilder().setPoiId("p1").setPoiName("Square")
                        .setLocation(Location.newBuilder().setLatitude(1.5f).setLongitude(2.5f)))
                .build();
        Message back = Message.parseFrom(new ByteArrayInputStream(write(message)));
        assertEquals(message, back);
        assertEquals(42, back.getImage().getLength());
        assertEquals("Square", back.getPoi().getPoiName());

        // Puzzle keeps its Order (field 4) without a public setter: it arrives on the wire.
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(wire);
        coded.writeString(1, "z1");
        coded.writeMessage(4, Order.newBuilder().setNumRow(2).setNumCol(3).addIndex(5).build());
        // Flushing is needed because CodedOutputStream buffers, so without it the byte array could
        // be empty or short.
        coded.flush();
        Puzzle puzzle = Puzzle.PARSER.parseFrom(wire.toByteArray());
        assertTrue(puzzle.hasOrder());
        Message carried = Message.parseFrom(write(Message.newBuilder().setPuzzle(puzzle).build()));
        // Equal bytes show the Puzzle's fields, including Order, survive being nested and parsed
        // again.
        assertArrayEquals(wire.toByteArray(), write(carried.getPuzzle()));
        // Index 4 counts message types in the file's declared order, so reordering them breaks
        // this check.
        assertEquals("Puzzle", ModelPuzzle.getDescriptor().getMessageTypes().get(4).getName());
    }
}
