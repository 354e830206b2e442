package srl.m3s.faro.app.ui.workflow.irai

/** Marker delle azioni di navigazione delle liste irai. */
interface IraiListNav
