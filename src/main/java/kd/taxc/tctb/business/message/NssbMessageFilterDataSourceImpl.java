package kd.taxc.tctb.business.message;

/**
 * 纳税申报消息过滤数据源，DGLTX 和 SBLTX 两种消息类型共用
 */
public class NssbMessageFilterDataSourceImpl implements IMessageFilterDataSource {
}
