/*
 * Maps a message type id to an implementation class name and builds a new handler from that name,
 * failing for any id missing from the static table.
 */
package kd.taxc.tctb.business.message;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;

public class MessageFilterDataSourceFactory {
    private static Map<String, String> handlerMap = new HashMap<String, String>();

    static {
        handlerMap.put("DGLTX", NssbMessageFilterDataSourceImpl.class.getName());
        handlerMap.put("SBLTX", NssbMessageFilterDataSourceImpl.class.getName());
    }

    /**
     * 创建接口
     */
    public static IMessageFilterDataSource createHandler(String typeId) {
        String className = handlerMap.get(typeId);
        // A null or unregistered id misses the map and ends in an unchecked exception rather than
        // a null return.
        if (className == null) {
            throw new RuntimeException(ResManager.loadKDString("对应的接口没有实现", "MessageFilterDataSourceFactory_0", "taxc-tctb-business",
                    new Object[0]));
        }
        return (IMessageFilterDataSource) TypesContainer.createInstance(className);
    }
}
