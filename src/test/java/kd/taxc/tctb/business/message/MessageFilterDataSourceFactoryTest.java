/*
 * Pins the factory's mapping. DGLTX and SBLTX both yield NssbMessageFilterDataSourceImpl, and each
 * call builds a new instance. An unknown or null type id throws a RuntimeException carrying the
 * message 对应的接口没有实现.
 */
package kd.taxc.tctb.business.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MessageFilterDataSourceFactoryTest {

    @Test
    void createsANewNssbSourceForEachRegisteredTypeAndRefusesOthers() {
        IMessageFilterDataSource dgltx = MessageFilterDataSourceFactory.createHandler("DGLTX");
        assertInstanceOf(NssbMessageFilterDataSourceImpl.class, dgltx);
        assertInstanceOf(NssbMessageFilterDataSourceImpl.class, MessageFilterDataSourceFactory.createHandler("SBLTX"));
        // This is an identity check: a second call must not return a cached instance.
        assertNotSame(dgltx, MessageFilterDataSourceFactory.createHandler("DGLTX"));

        // Arrays.asList is used because List.of rejects null elements.
        for (String typeId : Arrays.asList("UNKNOWN", null)) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> MessageFilterDataSourceFactory.createHandler(typeId));
            assertEquals("对应的接口没有实现", e.getMessage());
        }
    }
}
