-- The predefined queries: queries.db. Their topic vectors are in lda.sql (topics_queries).
CREATE TABLE queries (query_id integer primary key, title varchar, description varchar);
INSERT INTO queries VALUES
 (1, 'Gossip protocols', 'Epidemic dissemination and membership in peer-to-peer overlays'),
 (2, 'Recommender systems', 'Collaborative filtering and rating prediction'),
 (3, 'Topic models', 'Latent topics of text collections'),
 (4, 'Social networks', 'Friendship graphs, communities and influence');
