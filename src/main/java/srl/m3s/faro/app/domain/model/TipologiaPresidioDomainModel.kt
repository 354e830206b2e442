package srl.m3s.faro.app.domain.model

/** A presidio type defined by the server: its sigla and its name. */
class TipologiaPresidioDomainModel(val code: String, val name: String)
