package kd.taxc.tctb.business.message;

/**
 * The filter data source of a message type, as MessageFilterDataSourceFactory.createHandler
 * returns it.
 */
public interface IMessageFilterDataSource {
}
