/*
 * Holds four nullable strings for collaudo, controllo, sorveglianza and revisione.
 */
package srl.m3s.faro.app.domain.model

class RischioPresidioDomainModel(val collaudo: String?, val controllo: String?, val sorveglianza: String?, val revisione: String?) {


}
