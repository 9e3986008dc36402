/*
 * Opens one MongoClient from a MongoDB connection string. It exposes the database named in that
 * string through two handles, the legacy DB API and the newer MongoDatabase API, which share the
 * same client. getCollection returns a collection from the MongoDatabase handle to callers in the
 * same package.
 */
package com.jalrarix.wcomp.mongo;

import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.MongoException;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.net.UnknownHostException;

import org.bson.Document;

/**
 * Mongo数据连接通道
 */
public class MongoTemplate {

    MongoClient client;
    public MongoDatabase database;
    public DB db;
    public MongoDatabase mdb;

    /**
     * 通过一个MongoDB的url，创建MongoDB客户端
     * 格式：
     * mongodb://
     * [username:password@]
     * host1[:port1][,host2[:port2],…[,hostN[:portN]]][/[database][?options]]
     *
     * @param mongoUri
     * @throws UnknownHostException
     * @throws MongoException
     */
    public MongoTemplate(String mongoUri) throws UnknownHostException, MongoException {
        System.setProperty("WARN.MONGO", "true");
        MongoClientURI clientURI=new MongoClientURI(mongoUri);
        client=new MongoClient(clientURI);
        // Both handles are opened on this name, so the connection string should include the
        // database path.
        String dbName=clientURI.getDatabase();
        db=client.getDB(dbName);
        database=client.getDatabase(dbName);
    }
    /** 
     * 通过collName返回collection连接
     * @param collName
     * @return
     */
    MongoCollection<Document> getCollection(String collName){
    	return database.getCollection(collName);
    }

}
