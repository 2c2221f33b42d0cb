package com.evnenix.models;

/**
 * Holds the one connection, local and remote model of the application.
 */
public class ModelFacade {

	private ConnectionModel connModel;
	private LocalModel localModel;
	private RemoteModel remoteModel;

	public ModelFacade() {
		connModel = new ConnectionModel();
		localModel = new LocalModel();
		remoteModel = new RemoteModel();
	}

	public ConnectionModel getConnModel() {
		return connModel;
	}

	public LocalModel getLocalModel() {
		return localModel;
	}

	public RemoteModel getRemoteModel() {
		return remoteModel;
	}
}
